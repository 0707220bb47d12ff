/*
 * Callback through which an implementer receives a compressed image's file path.
 */
package com.torbetia.REgistration.interfaces;

public interface CompresedImageInterface {
    void getCompressedimage(String path_compressed_image);
}
