package com.jalvador.comm;

/**
 * Answer of the token endpoint: the bearer token and the id of the authorised account.
 */
public class OAuth {

    /**
     * Named after the answer's keys: access_token, and data holding id.
     */
    private String access_token;
    private Data data;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The answer's data object; only its id is kept.
     */
    public static class Data {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
