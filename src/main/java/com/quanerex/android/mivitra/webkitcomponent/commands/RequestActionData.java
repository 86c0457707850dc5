/*
 * Serializable data holder for a request action: a filename, a path, a method string and params
 * given as a list of string-to-string maps. Setters return the same instance so calls can be
 * chained. In this class, filename has no setter and method has no getter.
 */
package com.quanerex.android.mivitra.webkitcomponent.commands;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Model
public class RequestActionData implements Serializable {
    private static final long serialVersionUID = 8619893086418740329L;

    private String filename;
    private List<Map<String, String>> params;
    private String path;
    private String method;

    public String getFilename() {
        return filename;
    }

    public List<Map<String, String>> getParams() {
        return params;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns this, so a chain such as setMethod(m).setPath(p).setParams(list) builds the object
     * in one expression.
     */
    public RequestActionData setMethod(final String method) {
        this.method = method;
        return this;
    }

    public RequestActionData setParams(final List<Map<String, String>> params) {
        this.params = params;
        return this;
    }

    public RequestActionData setPath(final String path) {
        this.path = path;
        return this;
    }

    @Override
    public String toString() {
        // filename is not part of this text, so two objects that differ only in filename print the
        // same.
        return "RequestActionData{" +
                "params=" + params +
                ", path=" + path +
                ", method=" + method +
                '}';
    }
}
