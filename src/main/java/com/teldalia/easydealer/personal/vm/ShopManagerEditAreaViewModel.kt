/*
 * Adds no members of its own to BaseViewModel bound to PersonalRepository.
 */
package com.teldalia.easydealer.personal.vm

import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.personal.repository.PersonalRepository

class ShopManagerEditAreaViewModel:BaseViewModel<PersonalRepository>(){

}
