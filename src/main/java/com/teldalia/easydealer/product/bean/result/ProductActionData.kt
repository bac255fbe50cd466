/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.teldalia.easydealer.product.bean.result

class ProductActionData
