/*
 * Describes one mail folder by id, display name, path, type and item count, with equality and
 * hashing based on folderId alone. The copy constructor turns a null source into a root folder,
 * and the setters turn null into empty strings.
 */
package com.ralrafen.android.rightswatch.lib;

public class MailFolder {

    // fields

    public String folderId;
    String path;
    String name;
    int type;
    int count;

    // constructors

    public MailFolder(MailFolder other) {
        if (other != null) {
            folderId = other.folderId;
            name = other.name;
            path = other.path;
            type = other.type;
            count = other.count;
        } else {
            folderId = null;
            name = "root";
            path = "";
            type = 0;
            count = 0;
        }
    }

    public MailFolder(String _folderId, String _name, String _path, int _type, int _count) {
        folderId = _folderId;
        setName(_name);
        setPath(_path);
        type = _type;
        count = _count;
    }

    public final boolean isValid() {
        // A valid folder needs a non-empty id, a non-null name and a type above 0, so the root
        // built from null is never valid.
        if (folderId != null && name != null && type > 0 && folderId.length() > 0)
            return true;
        return false;
    }

    public final void setPath(String value) {
        if (value != null)
            path = value;
        else
            path = "";
    }

    public final boolean hasName() {
        return name.length() > 0;
    }

    public final void setName(String _name) {
        if (_name != null)
            name = _name;
        else
            name = "";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MailFolder)) return false;
        // Two folders with the same id are equal even when their names or counts differ.
        return folderId.equals(((MailFolder) other).folderId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return folderId != null ? folderId.hashCode() : 0;
    }
}
