/*
 * Unpacks an AES-encrypted SQLite database bundled in the app assets into the app's databases
 * directory, then runs the read queries that list classes, subjects and chapters from it. On first
 * start createDataBase finds no file, lets SQLiteOpenHelper create the directory, empties it and
 * decrypts the asset there. openDataBase then opens that file read-write into the shared
 * myDataBase field. Each list query reads through that field and closes it once its rows are read,
 * so openDataBase must be called again before every list query. The count helpers run on the same
 * open connection inside a list query's loop and never close it.
 */
package com.it.cbse.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.it.cbse.pojo.ChapterDto;
import com.it.cbse.pojo.ClassDto;
import com.it.cbse.pojo.SubjectDto;
import com.it.cbse.utils.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataBaseHelper extends SQLiteOpenHelper implements AppConstants {

    private static final String TAG = DataBaseHelper.class.getSimpleName();
    /**
     * The same name serves as the asset to read, the file to write and the helper's database name,
     * so all three change together.
     */
    private static String DB_NAME = "cbse_database_v1.0.3.db";
    /**
     * Static, so every constructor call overwrites it; it stays empty until a helper is
     * constructed.
     */
    private static String DB_PATH = "";
    /**
     * Opened by openDataBase and closed by each list query; null until the first openDataBase
     * succeeds.
     */
    private SQLiteDatabase myDataBase;
    private Context mycontext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    public DataBaseHelper(Context context) throws IOException {

        // Version 1 with empty onCreate and onUpgrade means the helper never alters the schema;
        // the tables come from the decrypted file.
        super(context, DB_NAME, null, 1);
        // getParent drops the file name, so DB_PATH is the directory that copyDataBase empties,
        // ending in a slash so DB_NAME can be appended.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.mycontext = context;
    }

    /**
     * A copy exists only if the file is present; a failed decryption removes its output, so the
     * next start decrypts again.
     */
    public void createDataBase() throws IOException {
        boolean dbexist = checkDataBase();
        if (dbexist) {
            Log.i(TAG, "Database exists.");
        } else {
            // Opening through the helper makes SQLite create the databases directory and an empty
            // file. The directory then exists before copyDataBase lists and writes into it, and
            // copyDataBase deletes the empty file.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // An IOException from copying becomes an unchecked Error, which callers catching
                // Exception do not intercept.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Retrieve All Class List With Count
     *
     * @param type link type counted per class
     * @return classes that have at least one link of the given type
     */
    public List<ClassDto> getAllClassesWithCount(String type) {
        List<ClassDto> classes = new ArrayList<ClassDto>();
        try {
            String sql = "SELECT * FROM classes";
            // The outer cursor stays open while getSolutionCount runs one more query per row on
            // the same connection, so myDataBase must not be closed before the loop ends.
            Cursor mCur = myDataBase.rawQuery(sql, null);
            int count = mCur.getCount();
            for (int i = 0; i < count; i++) {
                mCur.moveToNext();
                String titles = mCur.getString(mCur.getColumnIndex("title"));
                int id = mCur.getInt(mCur.getColumnIndex("id"));
                // Example: with type "notes", a class with three chapters whose notes_link is not
                // NULL gets count 3, and a class with none is left out.
                int totalCount = getSolutionCount(id, type);
                if (totalCount != 0) {
                    ClassDto className = new ClassDto();
                    className.setId("" + id);
                    className.setName(titles);
                    className.setCount(totalCount);
                    classes.add(className);
                }
            }
            mCur.close();
            myDataBase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classes;
    }

    /**
     * Inner query
     *
     * @return number of chapters of the class with a link of the given type
     */

    public int getSolutionCount(int CLASS_ID, String type) {
        // The column name is built as type plus "_link", so type must be a prefix of an existing
        // column such as notes or solution. COUNT of a column counts only non-NULL values, so
        // empty strings still count.
        String sql = "SELECT COUNT(" + type + "_link) as Count FROM chapters WHERE class_id=" + CLASS_ID;
        Cursor mCur = myDataBase.rawQuery(sql, null);
        // An aggregate without GROUP BY yields exactly one row, so this move succeeds even for a
        // class with no chapters and gives 0.
        mCur.moveToNext();
        int id = mCur.getInt(mCur.getColumnIndex("Count"));
        // Only the cursor is closed; the connection belongs to the calling query.
        mCur.close();
        return id;
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time
     * you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        boolean checkdb = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            Log.i(TAG, "=============" + myPath);
            File dbfile = new File(myPath);
            // Presence of the file is the only test; its contents are not opened or checked.
            checkdb = dbfile.exists();
            Log.i(TAG, "=============" + checkdb);
        } catch (SQLiteException e) {
            Log.i(TAG, "Database doesn't exist");
        }
        return checkdb;
    }

    /**
     * Clears the databases folder and decrypts the bundled database from the
     * assets-folder into it, from where it can be accessed and handled.
     */
    private void copyDataBase() throws IOException {
        try {
            File dir = new File(DB_PATH);
            // Deletes every file in the directory, not only this database, including the empty
            // file just created by getReadableDatabase. listFiles returns null if the directory is
            // missing, which ends in the catch below.
            for (File file : dir.listFiles()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Decryption runs even if deleting failed, and it overwrites the target file.
        decrypt();
    }

    public void openDataBase() throws SQLException {
        try {
            String myPath = DB_PATH + DB_NAME;
            // Opens the decrypted file directly rather than through the helper. A failure is only
            // printed and leaves myDataBase as it was, so the next query fails.
            myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {

        // myDataBase is opened outside the helper, so super.close alone would not close it.
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Retrieve All Class List
     *
     * @return classes details
     */
    public List<ClassDto> getAllClasses() {
        List<ClassDto> classes = new ArrayList<ClassDto>();
        // Newest id first. Unlike getAllClassesWithCount, every class is listed and exceptions
        // reach the caller.
        String sql = "SELECT * FROM classes ORDER BY ID  DESC";
        Cursor mCur = myDataBase.rawQuery(sql, null);
        int count = mCur.getCount();
        for (int i = 0; i < count; i++) {
            mCur.moveToNext();
            String titles = mCur.getString(mCur.getColumnIndex("title"));
            int id = mCur.getInt(mCur.getColumnIndex("id"));
            ClassDto className = new ClassDto();
            className.setId("" + id);
            className.setName(titles);
            classes.add(className);
        }
        mCur.close();
        myDataBase.close();
        return classes;
    }

    /**
     * Retrieve All Subject List with Class id
     *
     * @param ClassId class to list the subjects of
     * @return subjects details
     */
    public List<SubjectDto> getAllSubjects(String ClassId) {
        List<SubjectDto> subjects = new ArrayList<SubjectDto>();
        String sql = "SELECT * FROM subjects where class_id=?";
        Cursor mCur = myDataBase.rawQuery(sql, new String[]{String.valueOf(ClassId)});
        int count = mCur.getCount();
        for (int i = 0; i < count; i++) {
            mCur.moveToNext();
            String subjectTitle = mCur.getString(mCur.getColumnIndex("title"));
            String Classid = mCur.getString(mCur.getColumnIndex("class_id"));
            int id = mCur.getInt(mCur.getColumnIndex("id"));
            // Subjects with no chapter rows for this class are skipped. The count uses the
            // caller's ClassId, while the stored class id comes from the row.
            int totalCount = getChapterCount(ClassId, id);
            if (totalCount != 0) {
                SubjectDto subjectName = new SubjectDto();
                subjectName.setId("" + id);
                subjectName.setSubjectName(subjectTitle);
                subjectName.setClassId(Classid);
                subjects.add(subjectName);
            }
        }
        mCur.close();
        myDataBase.close();
        return subjects;
    }

    public int getChapterCount(String CLASS_ID, int SUBJECT_ID) {
        // The count is the cursor's row count. SQLite matches column names case-insensitively, so
        // Class_id and class_id name the same column.
        String sql = "SELECT * from chapters where Class_id=? and Subject_id=?";
        Cursor mCur = myDataBase.rawQuery(sql, new String[]{String.valueOf(CLASS_ID), String.valueOf(SUBJECT_ID)});
        int count = mCur.getCount();
        mCur.close();
        return count;
    }

    /**
     * Retrieve All chapter List with class id and subject id
     *
     * @return chapters details
     */
    public List<ChapterDto> getAllChapters(String ClassId, String subjectid) {
        List<ChapterDto> chapters = new ArrayList<ChapterDto>();
        String sql = "SELECT * FROM chapters where class_id=? and subject_id=?";
        Cursor mCur = myDataBase.rawQuery(sql, new String[]{String.valueOf(ClassId), String.valueOf(subjectid)});
        int count = mCur.getCount();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                mCur.moveToNext();
                String chapterTitle = mCur.getString(mCur.getColumnIndex("title"));
                String Classid = mCur.getString(mCur.getColumnIndex("class_id"));
                String subjectId = mCur.getString(mCur.getColumnIndex("subject_id"));
                String chapterLink = mCur.getString(mCur.getColumnIndex("chapter_link"));
                mCur.getString(mCur.getColumnIndex("title_notes"));
                mCur.getString(mCur.getColumnIndex("title_solutions"));
                int id = mCur.getInt(mCur.getColumnIndex("id"));
                // Only id, title, class, subject and chapter link are filled; the notes and
                // solution fields keep their empty-string defaults.
                ChapterDto chapterName = new ChapterDto();
                chapterName.setId("" + id);
                chapterName.setChapterName(chapterTitle);
                chapterName.setClassId(Classid);
                chapterName.setSubjectId(subjectId);
                chapterName.setChapterLink(chapterLink);
                chapters.add(chapterName);
            }
        }
        mCur.close();
        myDataBase.close();
        return chapters;
    }


    /**
     * Retrieve All Solution Chapter List with class id
     *
     * @return subjects with their chapters that have a link of the given type
     */
    public List<SubjectDto> getAllSolutionList(List<SubjectDto> subjectDtoList, String type, String CLASS_ID) {
        List<SubjectDto> solutionList = new ArrayList<SubjectDto>();
        for (int j = 0; j < subjectDtoList.size(); j++) {
            List<ChapterDto> chapterList = new ArrayList<ChapterDto>();
            // The ids are spliced into the SQL text, and SQLite treats == as =. One query runs per
            // subject while the connection stays open across the loop.
            String sql = "SELECT * FROM chapters WHERE class_id== " + CLASS_ID + " and subject_id== " + subjectDtoList.get(j).getId();
            Cursor mCur = myDataBase.rawQuery(sql, null);
            int count = mCur.getCount();
            Log.i(TAG, ">>>>>>>>>>>>>>>>   ==  " + sql);
            for (int i = 0; i < count; i++) {
                mCur.moveToNext();
                String title = mCur.getString(mCur.getColumnIndex("title"));
                String chapterLink = mCur.getString(mCur.getColumnIndex("chapter_link"));
                String solutionLink = mCur.getString(mCur.getColumnIndex("solution_link"));
                String notesLink = mCur.getString(mCur.getColumnIndex("notes_link"));
                String notesTitle = mCur.getString(mCur.getColumnIndex("title_notes"));
                String solutionTittle = mCur.getString(mCur.getColumnIndex("title_solutions"));
                int id = mCur.getInt(mCur.getColumnIndex("id"));
                ChapterDto chapterDto = new ChapterDto();
                chapterDto.setChapterName(title);
                chapterDto.setChapterLink(chapterLink);
                chapterDto.setNotesLink(notesLink);
                chapterDto.setSolutionLink(solutionLink);
                chapterDto.setNotesTitle(notesTitle);
                chapterDto.setSolutionTitle(solutionTittle);
                chapterDto.setId("" + id);
                // The type selects which link must be usable: present, non-empty and not the text
                // "null". Any type other than notes or solution matches no chapter, so the result
                // is then empty.
                if (type.equalsIgnoreCase("notes")) {
                    if (!TextUtils.isEmpty(notesLink) && !notesLink.equalsIgnoreCase("null")) {
                        chapterList.add(chapterDto);
                    }
                } else if (type.equalsIgnoreCase("solution")) {
                    if (!TextUtils.isEmpty(solutionLink) && !solutionLink.equalsIgnoreCase("null")) {
                        chapterList.add(chapterDto);
                    }
                }
            }
            mCur.close();
            Log.i("", "-------------------SZEEEEEEEEEEE " + chapterList.size());
            // Example: with type notes, a subject with five chapters, three of them with a usable
            // notes link, becomes a SubjectDto with count 3 holding those three chapters; a
            // subject with none is dropped.
            if (chapterList.size() > 0) {
                solutionList.add(new SubjectDto(subjectDtoList.get(j).getSubjectName(), chapterList.size(), chapterList));
            }
        }

        // Closed once after all subjects, so the whole call needs one openDataBase beforehand.
        myDataBase.close();
        return solutionList;
    }

     void decrypt() {
        //AES-128 CBC decryption with padding; the first 16 bytes of the asset are the IV
        try {
            Log.i(getClass().getName(), "START decrypt.............................................");
            InputStream inputStream = mycontext.getAssets().open(DB_NAME);
            // The key string's default-charset bytes are cut or zero-padded to exactly 16 bytes,
            // which gives an AES-128 key whatever the string's length.
            byte[] keyBytes = Arrays.copyOf(getEncryptionKey().getBytes(), 16);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            byte[] iv = new byte[16];
            // A short read of the IV is only logged; the cipher is still set up with this array.
            if (inputStream.read(iv) != iv.length) {
                Log.i(getClass().getName(), "XX--YY--ZZ-----------------------------------------");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));

            // The stream continues after the IV, since those 16 bytes were already consumed from
            // inputStream.
            CipherInputStream cis = new CipherInputStream(inputStream, cipher);
            //Open your database as OutputStream

            String outfilename = DB_PATH + DB_NAME;

            // Creates or truncates the target file in DB_PATH.
            OutputStream myoutput = new FileOutputStream(outfilename);

            // transfer byte of data using OutputStream.

            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at end of stream, which ends the loop; the padding is checked when
            // the final block is read.
            while ((length = cis.read(buffer)) > 0) {

                myoutput.write(buffer, 0, length);

            }

            //Close the streams

            myoutput.flush();

            myoutput.close();

            inputStream.close();
            cis.close();
            Log.i(getClass().getName(), "END decrypt...............................................");

        } catch (Exception e) {
            // A failure shows a Toast, so this must run on a thread with a Looper. Any partly
            // written output file is removed.
            Toast.makeText(mycontext, "Error in decryption : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            new File(DB_PATH + DB_NAME).delete();
        }
    }

    // Pin to decrypt the database
    public String getEncryptionKey() {
        // Returns a fixed string; decrypt uses only its first 16 encoded bytes.
        StringBuffer encryptionKey = new StringBuffer();
        encryptionKey.append("DATABASE_KEY_PLACEHOLDER");
        return encryptionKey.toString();
    }
}
