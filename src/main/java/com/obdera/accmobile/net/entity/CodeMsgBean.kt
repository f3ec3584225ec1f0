/*
 * A BaseGDBean response whose payload is a single String.
 */
package com.obdera.accmobile.net.entity

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean

class CodeMsgBean : BaseGDBean<String>()
