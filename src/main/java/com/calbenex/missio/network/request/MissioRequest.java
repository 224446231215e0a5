/*
 * Holds everything one API call needs: the HTTP method, endpoint path, query, body and header
 * maps, an optional file, and the expected response class. The request is put together through the
 * nested Builder, which subclasses extend to fix an endpoint and add typed setters.
 * Builder.build() passes its own maps to the new request, and getType() combines the response
 * class with the two response-shape flags to produce a parameterized wrapper Type. MissioFile
 * carries file content either as a byte array or as a string, and Method lists the verbs the
 * request can use.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.MissioListResponse;
import com.calbenex.missio.network.response.MissioObjectResponse;
import com.calbenex.missio.network.response.MissioStringResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissioRequest {
    private MissioRequest.Method method;
    private String endPoint;
    /**
     * Each key maps to a list so that one name can carry several values, as projectFocus[] does in
     * GetUsersRequestBuilder.
     */
    private Map<String, List<String>> queryParams;
    private Map<String, String> bodyParams;
    private Map<String, String> headers;
    private MissioFile missioFile;
    private Class<?> responseType;
    private boolean isListResponse;
    /**
     * getType reads this only when isListResponse is false, so the list shape takes priority over
     * it.
     */
    private boolean isStringResponse;

    public MissioRequest(MissioRequest.Method method, String endPoint, Map<String, List<String>> queryParams,
                         Map<String, String> bodyParams, Map<String, String> headers,
                          MissioFile missioFile, Class<?> responseType, boolean isListResponse,
                          boolean isStringResponse) {
        this.method = method;
        this.endPoint = endPoint;
        this.queryParams = queryParams;
        this.bodyParams = bodyParams;
        this.headers = headers;
        this.missioFile = missioFile;
        this.responseType = responseType;
        this.isListResponse = isListResponse;
        this.isStringResponse = isStringResponse;
    }

    public MissioRequest.Method getMethod() {
        return method;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public Map<String, List<String>> getQueryParams() {
        return queryParams;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public MissioFile getMissioFile() {
        return missioFile;
    }

    public Class<?> getResponseType() {
        return responseType;
    }

    /**
     * This still affects the result of an earlier getType call, because that type reads the field
     * every time it is asked.
     */
    public void setResponseType(Class<?> responseType) {
        this.responseType = responseType;
    }

    public boolean isListResponse() {
        return isListResponse;
    }

    public void setIsListResponse(boolean isListResponse) {
        this.isListResponse = isListResponse;
    }

    // Generic wrapper type (list, string or object response) parameterized with the response type.
    public Type getType() {
        // The anonymous type reads responseType and both flags from this request on every call
        // instead of copying them, so later setter calls change what it reports.
        return new ParameterizedType() {

            @Override
            public Type[] getActualTypeArguments() {
                // The single type argument is the response class; for example, User.class with
                // isListResponse true gives MissioListResponse<User>.
                return new Type[]{responseType};
            }

            @Override
            public Type getOwnerType() {
                // Returning null means the wrapper reports no enclosing type.
                return null;
            }

            @Override
            public Type getRawType() {
                // A list takes priority over a string: with both flags true the raw type is
                // MissioListResponse, and with both false it is MissioObjectResponse.
                return isListResponse ? MissioListResponse.class :
                        isStringResponse ? MissioStringResponse.class :
                                MissioObjectResponse.class;
            }

        };
    }

    /**
     * Subclass builders call endPoint, method and responseType in their constructors and add their
     * own typed setters. The base setters return Builder, so once one of them appears in a chain,
     * the subclass setters can't be reached without a cast.
     */
    public static class Builder {
        private MissioRequest.Method method;
        private String endPoint;
        private Map<String, List<String>> queryParams;
        private Map<String, String> bodyParams;
        private Map<String, String> headers;
        private MissioFile missioFile;
        private Class<?> responseType;
        private boolean isListResponse;
        private boolean isStringResponse;

        /**
         * The three maps start empty so that the add and remove methods never meet null. method,
         * endPoint, responseType and missioFile stay null until they are set.
         */
        public Builder() {
            queryParams = new HashMap<>();
            bodyParams = new HashMap<>();
            headers = new HashMap<>();
        }

        public Builder method(MissioRequest.Method method) {
            this.method = method;
            return this;
        }

        public Builder endPoint(String endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        /**
         * Creates the list the first time a key is used and appends to it after that, so
         * addQueryParam("dir","ASC") followed by ("dir","DESC") leaves [ASC, DESC], and duplicate
         * values are kept.
         */
        public Builder addQueryParam(String key, String value) {
            if(queryParams.get(key) == null){
                List<String> values = new ArrayList<>();
                queryParams.put(key, values);
            }
            List<String> values = queryParams.get(key);
            values.add(value);
            return this;
        }

        /**
         * Removes every value stored under the key in one step.
         */
        public Builder removeQueryParam(String key) {
            queryParams.remove(key);
            return this;
        }

        /**
         * Unlike query parameters, a second call with the same key overwrites the first value, and
         * a null value is stored as given.
         */
        public Builder addBodyParam(String key, String value) {
            bodyParams.put(key, value);
            return this;
        }

        public Builder removeBodyParam(String key) {
            bodyParams.remove(key);
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder missioFile(MissioFile missioFile) {
            this.missioFile = missioFile;
            return this;
        }

        public Builder responseType(Class<?> responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder isListResponse(boolean isListResponse) {
            this.isListResponse = isListResponse;
            return this;
        }

        /**
         * If both this flag and isListResponse are set, getType treats the response as a list.
         */
        public Builder isStringResponse(boolean isStringResponse) {
            this.isStringResponse = isStringResponse;
            return this;
        }

        public MissioRequest build() {
            // The request receives the builder's own map instances, not copies. Adding parameters
            // after build therefore also changes the request already built, and any later request
            // built from the same builder.
            return new MissioRequest(method, endPoint, queryParams, bodyParams, headers, missioFile,
                    responseType, isListResponse, isStringResponse);
        }
    }

    /**
     * Each constructor that takes content fills either data or dataFile and leaves the other null,
     * and dataFile has no setter.
     */
    public static class MissioFile {
        private String formName;
        private String fileName;
        private String contentType;
        private byte[] data;
        private String dataFile;

        /**
         * Leaves every field null; the setters can fill all of them except dataFile.
         */
        public MissioFile(){

        }

        public MissioFile(String formName, String fileName, String contentType, byte[] data) {
            this.formName = formName;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public MissioFile(String formName, String fileName, String contentType, String dataFile) {
            this.formName = formName;
            this.fileName = fileName;
            this.contentType = contentType;
            this.dataFile = dataFile;
        }

        public String getFormName() {
            return formName;
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public String getDataFile() {
            return dataFile;
        }
    }

    /**
     * The builders shown here use only GET and POST.
     */
    public enum Method
    {
        GET,
        POST,
        MULTI
    }
}
