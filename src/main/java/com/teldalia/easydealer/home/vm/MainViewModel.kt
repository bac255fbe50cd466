/*
 * Serves the main screen's bottom menu, UA API list and login. Each call passes its request
 * through MainRepository via launchVmRequest into its own MutableLiveData of VmState. The three
 * calls share no state and can be made in any order.
 */
package com.teldalia.easydealer.home.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.appupdate.UABaseRequest
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.home.bean.request.BottomIndexMenuRequest
import com.teldalia.easydealer.home.bean.result.BottomIndexMenuData
import com.teldalia.easydealer.home.repository.MainRepository
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.login.bean.LoginRequest
import java.util.ArrayList

class MainViewModel : BaseViewModel<MainRepository>() {

    val bottomIndexMenuResult = MutableLiveData<VmState<ArrayList<BottomIndexMenuData>>>()

    val uaApisResult = MutableLiveData<VmState<List<String>>>()

    /**
     * Unlike the other fields, this one has no Result suffix, but login fills it the same way.
     */
    val loginData = MutableLiveData<VmState<LoginData>>()

    fun bottomIndexMenu(homeIndexRequest: BottomIndexMenuRequest) {
        launchVmRequest(
            {
                repository.bottomIndexMenu(homeIndexRequest)
            },
            bottomIndexMenuResult
        )
    }



    fun uaApis(request: UABaseRequest) {
        launchVmRequest(
            {
                // The argument is passed by name to the repository's request parameter.
                repository.uaApis(request = request)
            },
            uaApisResult
        )
    }

    fun login(loginRequest: LoginRequest) {
        launchVmRequest(
            {
                repository.login(loginRequest = loginRequest)
            },
            loginData
        )


    }

}
