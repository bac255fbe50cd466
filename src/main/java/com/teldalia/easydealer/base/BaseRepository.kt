/*
 * Empty open base class extended by repositories such as UpdateRepository.
 */
package com.teldalia.easydealer.base

open class BaseRepository {


}
