/*
 * Cooperation view model bound to CooperationRepository, with no members of its own.
 */
package com.teldalia.easydealer.cooperation.vm

import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.cooperation.repository.CooperationRepository

class CooperationViewModel:BaseViewModel<CooperationRepository>() {
}
