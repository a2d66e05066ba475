package com.vivo.unionsdk.request;

/**
 * How a multipart upload sends its files: the form field they go under, and the size in bytes
 * above which an image is downscaled and recompressed (0 sends files as they are).
 */
public final class UploadConfig {
    /**
     * In bytes; 0 turns downscaling off and files go as they are.
     */
    public long maxSize;
    public String fieldName;
}
