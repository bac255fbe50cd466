/*
 * Repository for the cooperation module; it adds no members to BaseRepository.
 */
package com.teldalia.easydealer.cooperation.repository

import com.teldalia.easydealer.base.BaseRepository

class CooperationRepository :BaseRepository() {

}
