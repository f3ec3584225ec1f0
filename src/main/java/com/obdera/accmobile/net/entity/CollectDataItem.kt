/*
 * Pairs a data name with its URL; both default to null.
 */
package com.obdera.accmobile.net.entity

class CollectDataItem(val data_name: String? = null, val data_url: String? = null)
