// Stand-in for TakePhoto (com.jph.takephoto:takephoto_library), not the real library: only what this app calls.
package com.jph.takephoto.model;

/** One image file and where it came from. */
public class TImage {
    public enum FromType { CAMERA, OTHER }

    private final String path;
    private final FromType fromType;

    private TImage(String path, FromType fromType) {
        this.path = path;
        this.fromType = fromType;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getPath() {
        return path;
    }

    public FromType getFromType() {
        return fromType;
    }
}
