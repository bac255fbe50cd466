package com.teldalia.easydealer.personal.vm

import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.personal.repository.PersonalRepository

/**
 * @des: 修改店长手机号
 */
class ShopManagerEditPhoneViewModel:BaseViewModel<PersonalRepository>(){

}
