/* Stand-in for the AndroidVideoCache SDK's FileNameGenerator (not the vendor's code): the name of a
 * url's file in the cache directory. */
package com.danikula.videocache.file;

public interface FileNameGenerator {

    String generate(String url);
}
