/*
 * Holds one row's data in two shapes: a subject with a count and its chapters, or an app with a
 * name, link, logo text, id and install flag. Every field starts as an empty string, zero, false
 * or an empty list, so a getter returns null only if a setter or constructor was given null.
 */
package com.it.cbse.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A subject of a class with its chapters, or, in the app list, one of the maker's apps with its
 * store link, icon and install state.
 */
public class SubjectDto {
    private String id = "";
    private String subjectName = "";
    private String classId = "";
    private int count = 0;
    /**
     * The chapter constructor stores the list it is given, not a copy, so later changes to that
     * list show here.
     */
    private List<ChapterDto> chapterList = new ArrayList<>();
    private String videoId = "";
    private String className = "";
    private String classLink = "";
    private String classLogoString = "";
    private String appId = "";
    private boolean appInstall = false;

    public SubjectDto() {
    }

    /**
     * Sets only the subject fields; the app fields stay empty.
     */
    public SubjectDto(String subjectName, int count, List<ChapterDto> chapterList) {
        this.subjectName = subjectName;
        this.count = count;
        this.chapterList = chapterList;
    }

    /**
     * Sets only the app fields; the subject name, count and chapter list keep their defaults.
     */
    public SubjectDto(String className, String classLink, String classLogoString, String appId) {
        this.className = className;
        this.classLink = classLink;
        this.classLogoString = classLogoString;
        this.appId = appId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getCount() {
        return count;
    }

    public List<ChapterDto> getChapterList() {
        return chapterList;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassLink() {
        return classLink;
    }

    public String getClassLogoString() {
        return classLogoString;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isAppInstall() {
        return appInstall;
    }

    /**
     * The install state is the one app field with a setter, so it can be updated after the row is
     * built.
     */
    public void setAppInstall(boolean appInstall) {
        this.appInstall = appInstall;
    }
}
