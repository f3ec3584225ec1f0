/*
 * Names the response bean whose payload type is Order.
 */
package com.obdera.accmobile.cytalia.model.entity

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean

class CreateOrder : BaseGDBean<Order>()
