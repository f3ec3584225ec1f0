/*
 * Empty interface whose instances AppRegistry stores under the JS_CALL_BACK key.
 */
package app.core.callback;

public interface JsCallback {

}
