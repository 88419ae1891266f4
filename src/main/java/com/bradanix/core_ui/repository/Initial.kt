package com.bradanix.core_ui.repository

/**
 * An object representing the initial state of a resource.
 *
 * This object indicates that the resource has not yet started any operation.
 *
 * @see Resource
 */
object Initial : Resource<Nothing>
