// Stand-in for top.zibin.luban.CompressionPredicate of the Luban library (not served by any
// registry): decides whether the image at a path is compressed (true) or handed back as it is.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
