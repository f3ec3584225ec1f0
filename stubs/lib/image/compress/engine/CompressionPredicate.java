/*
 * Stands in for the image compression library's filter (Luban-style API, renamed package
 * image.compress.engine), which no registry serves here: decides whether a source path is
 * compressed at all.
 */
package image.compress.engine;

public interface CompressionPredicate {
    /**
     * @return true to compress the image at path, false to hand it back unchanged
     */
    boolean apply(String path);
}
