/*
 * Shared string constants: file extensions, directory names, and short key strings. Interface
 * fields are implicitly public, static and final.
 */
package com.it.cbse.utils;

public interface AppConstants {

    String PDF_EXTENSION = ".pdf";
    String EPUB_EXTENSION = ".epub";
    /**
     * Each directory name starts with a dot, which hides the entry on Unix-like file systems.
     */
    String DIRECTORY_BOOKS = ".ncertHindi";
    String DIRECTORY_NOTES = ".ncertAllclassCBSE_hin_notes";
    String DIRECTORY_PAPERS = ".ncertAllclassCBSE_hin_papers";
    String DIRECTORY_SOLUTION = ".ncertAllclassCBSE_hin_solution";


    String TYPE = "type";
    String TITLE = "title";
    String VIDEO = "video";
    String NOTES = "notes";
    String PAPERS = "papers";
    String BOOKS = "books";
    String SOLUTION = "solution";

    String ITEM = "item";
    String HOME ="home";
    String YEAR ="year";

    String PN_TOKEN = "Authorization";
    String PN_VALUE = "value";
    String PN_NAME = "name";
}
