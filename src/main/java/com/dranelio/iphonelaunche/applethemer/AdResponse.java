package com.dranelio.iphonelaunche.applethemer;

/**
 * Empty type used only as a tag.
 */
public interface AdResponse {
}
