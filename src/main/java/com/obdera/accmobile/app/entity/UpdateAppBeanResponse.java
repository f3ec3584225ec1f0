/*
 * Response type that adds to BaseResponseBean a result field carrying an UpdateAppVersionBean,
 * which stays null until setResult is called.
 */
package com.obdera.accmobile.app.entity;

public class  UpdateAppBeanResponse extends BaseResponseBean{

	private UpdateAppVersionBean result;

	public UpdateAppVersionBean getResult() {
		return result;
	}

	public void setResult(UpdateAppVersionBean result) {
		this.result = result;
	}
	
}
