/*
 * Pairs a navigation tab's display entity with its optional fragment, an optional numeric key and
 * an optional buzId.
 */
package com.teldalia.housekeeper.hybridmanager.ui

import androidx.fragment.app.Fragment
import com.teldalia.easydealer.base.widget.XCustomTabEntity

open class NavigationTabEntity(
    var key: Int?,
    var buzId: String? = null,
    var tabEntity: XCustomTabEntity,
    var fragment: Fragment?
)
