/*
 * Declares nothing beyond what BaseViewModel over PersonalRepository already provides.
 */
package com.teldalia.easydealer.personal.vm

import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.personal.repository.PersonalRepository

class ShopManagerEditNameViewModel:BaseViewModel<PersonalRepository>(){

}
