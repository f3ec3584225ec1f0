/*
 * Serializable holder for a width, height and x/y location as plain ints.
 */
package app.image.model;

import java.io.Serializable;

public class ImageBounds implements Serializable {
    public int width;
    public int height;
    public int locX;
    public int locY;
}
