/*
 * Holds one chapter row for the lists built by DataBaseHelper, together with per-item display
 * state. getAllChapters fills its id, name, class, subject and chapter link. getAllSolutionList
 * fills the name, chapter link, notes and solution links and titles, and id. Every String field
 * starts as an empty string, so getters return "" until set, but setters store whatever they get,
 * including null from a NULL column.
 */
package com.it.cbse.pojo;

public class ChapterDto {

    private String id =  "";
    private String classId =  "";
    private String subjectId =  "";
    private String chapterName =  "";
    private String chapterLink =  "";
    private String notesTitle =  "";
    private String solutionTitle =  "";

    /**
     * These flags and the view type and positions below are never set by DataBaseHelper; they keep
     * false and 0 unless set elsewhere.
     */
    private boolean isChecked = false;
    private boolean isSolutionAvailable = false;
    private boolean isNotesAvailable = false;
    private int itemViewType = 0;
    private int itemPosition = 0;
    private int position = 0;
    /**
     * getAllSolutionList treats an empty link or the text "null" as no link when filtering by
     * type.
     */
    private String notesLink = "";
    private String solutionLink = "";
    private String vedioLink = "";
    public ChapterDto() {
    }
    /**
     * Builds an item that carries only a view type, with every other field at its default.
     */
    public ChapterDto(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public boolean isSolutionAvailable() {
        return isSolutionAvailable;
    }

    public void setSolutionAvailable(boolean solutionAvailable) {
        isSolutionAvailable = solutionAvailable;
    }

    public boolean isNotesAvailable() {
        return isNotesAvailable;
    }

    public void setNotesAvailable(boolean notesAvailable) {
        isNotesAvailable = notesAvailable;
    }

    public String getNotesLink() {
        return notesLink;
    }

    public void setNotesLink(String notesLink) {
        this.notesLink = notesLink;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSolutionLink() {
        return solutionLink;
    }

    public void setSolutionLink(String solutionLink) {
        this.solutionLink = solutionLink;
    }

    public String getVedioLink() {
        return vedioLink;
    }

    public void setVedioLink(String vedioLink) {
        this.vedioLink = vedioLink;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getChapterLink() {
        return chapterLink;
    }

    public void setChapterLink(String chapterLink) {
        this.chapterLink = chapterLink;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }



    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getNotesTitle() {
        return notesTitle;
    }

    public void setNotesTitle(String notesTitle) {
        this.notesTitle = notesTitle;
    }

    public String getSolutionTitle() {
        return solutionTitle;
    }

    public void setSolutionTitle(String solutionTitle) {
        this.solutionTitle = solutionTitle;
    }
}
