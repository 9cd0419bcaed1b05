package com.evvenix.share;

/**
 * Sharing of the screen's content, handed to the topic header.
 */
public class ShareManager {
}
