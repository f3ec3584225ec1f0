/*
 * Gathers request settings in the inherited RequestFields state and turns them into an
 * EncryptedFieldRequest. build() first rewrites the listed transform params in place. It then
 * passes url, file, method, body, params and the encrypted field names to the request constructor.
 * Setters return the builder so calls can be chained, and a later call to the same setter replaces
 * the earlier value.
 */
package app.network2;

import app.network.request.RequestFields;

import java.util.WeakHashMap;

public class EncryptedFieldRequestBuilder extends RequestFields {

    private String[] encryptedFields;
    private String[] transformFields;

    public EncryptedFieldRequestBuilder() {
    }

    /**
     * The path, relative to the base URL.
     */
    public EncryptedFieldRequestBuilder setPath(String path) {
        this.url = path;
        return this;
    }

    /**
     * The base URL; the request picks its service by it (ApiRequest's method field).
     */
    public EncryptedFieldRequestBuilder setBaseUrl(String baseUrl) {
        this.method = baseUrl;
        return this;
    }

    public EncryptedFieldRequest build() {
        applyTransforms();
        return new EncryptedFieldRequest(url, file, method, body, params, encryptedFields);
    }

    public EncryptedFieldRequestBuilder setEncryptedFields(String... encryptedFields) {
        this.encryptedFields = encryptedFields;
        return this;
    }

    public EncryptedFieldRequestBuilder setTransformFields(String... transformFields) {
        this.transformFields = transformFields;
        return this;
    }

    public EncryptedFieldRequestBuilder addParams(WeakHashMap<String, Object> params) {
        // Entries are copied into the inherited map, and a key that is already there takes the new
        // value.
        this.params.putAll(params);
        return this;
    }

    private void applyTransforms() {
        // Runs only when there are transform names and a params map. Names that are not present in
        // params are ignored.
        if (transformFields != null && transformFields.length != 0 && params != null) {
            for (String key : transformFields) {
                if (params.containsKey(key)) {
                    // String.valueOf turns any value into its text, so a present key that maps to
                    // null is stored as the four-character string "null".
                    params.put(key, transformValue(String.valueOf(params.get(key))));
                }
            }
        }
    }

    private String transformValue(String value) {
        // Returns its input as given, so a transform only changes the stored value into its String
        // form.
        return value;
    }
}
