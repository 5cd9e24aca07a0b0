package com.prirelor.appcard.model;

/**
 * The album a photo upload goes to; the upload screen keeps the album by its name.
 */
public class PhotoAlbum {
}
