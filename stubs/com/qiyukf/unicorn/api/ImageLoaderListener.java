package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu SDK's image load callback (type only: the app never calls it).
 */
public interface ImageLoaderListener {
}
