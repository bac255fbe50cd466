/*
 * Declares an empty class with no members.
 */
package com.teldalia.easydealer.base.appupdate

class AppUpdatePresenter
