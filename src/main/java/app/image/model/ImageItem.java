/*
 * Serializable record of image paths, a chosen index into them, and their bounds.
 */
package app.image.model;

import java.io.Serializable;
import java.util.List;

public class ImageItem implements Serializable {
    public int index;
    public List<String> imagePaths;
    public ImageBounds locs;
    //是否是用户本地相册的图片
    public boolean isLocal;
}
