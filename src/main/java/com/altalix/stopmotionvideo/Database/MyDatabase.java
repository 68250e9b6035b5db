/*
 * Keeps projects and their images in two SQLite tables, Project and ImageProject, linked by a
 * proj_id value that ImageProject stores as text. The constructor opens one writable database
 * through ManagerDBHelper, which creates the tables on first open, and every method below works
 * through that single db handle. The add/update methods insert when the model's id is empty and
 * update by id otherwise. The read methods map cursor rows to MyProject or Image objects; project
 * listings also run one extra image-count query per project.
 */
package com.altalix.stopmotionvideo.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.altalix.stopmotionvideo.objects.Image;
import com.altalix.stopmotionvideo.objects.MyProject;

import java.util.ArrayList;

public class MyDatabase {

    public interface Project {
        String TABLE_NAME = "Project";
        String ID = "proj_id";
        String NAME = "name";
        String IMAGE = "image";

        /**
         * proj_id is an AUTOINCREMENT integer key, so each new project gets a higher id than any
         * earlier one; the listings below rely on this to sort newest first.
         */
        String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NAME + " TEXT NOT NULL," + IMAGE + " TEXT NOT NULL)";

        String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    }

    public interface ImageProject {
        String TABLE_NAME = "ImageProject";
        String ID = "id";
        /**
         * Same column name as Project.ID but declared TEXT, with no foreign key, so deleting a
         * project leaves its images until deleteImageByProjectId is called with that id.
         */
        String PROJECTID = "proj_id";
        String BUCKET = "bucket";
        String PATH = "path";
        String ISCLICKED = "isClicked";
        String DATE = "date";

        /**
         * isClicked and date are TEXT columns; isClicked holds the strings written by
         * String.valueOf of a boolean.
         */
        String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PROJECTID + " TEXT NOT NULL," +
                BUCKET + " TEXT NOT NULL," + PATH + " TEXT NOT NULL," +ISCLICKED+ " TEXT NOT NULL," +DATE+" TEXT NOT NULL)";

        String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }


    private static final String DATABASE_NAME = "VideoEditor.db";
    /**
     * onUpgrade runs only when this number is raised above the version stored in an existing
     * database file.
     */
    private static final int DATABASE_VERSION = 1;
    private Context context;
    private ManagerDBHelper managerDB;
    private SQLiteDatabase db;


    public MyDatabase(Context context) {
        this.context = context;
        managerDB = new ManagerDBHelper(this.context);
        // On the very first open, getWritableDatabase calls onCreate before this assignment
        // happens, which is why onCreate stores its own argument into db.
        db = managerDB.getWritableDatabase();
    }

    public class ManagerDBHelper extends SQLiteOpenHelper {

        public ManagerDBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            MyDatabase.this.db = db;
            //create table
            MyDatabase.this.db.execSQL(Project.CREATE_TABLE_SQL);
            MyDatabase.this.db.execSQL(ImageProject.CREATE_TABLE_SQL);
            Log.e("DATABASE", "CREATE DATABASE");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MyDatabase.this.db = db;
            Log.d("DATABASE", "Database Update Version : " + oldVersion);
            // The drop statements are not run here, so existing tables keep their rows and only
            // missing tables get created.
            onCreate(MyDatabase.this.db);
        }
    }

    private ContentValues getContentValuesFromProject(MyProject project) {
        ContentValues cv = new ContentValues();
        // Only a set id is put into the values, so an insert leaves the key to AUTOINCREMENT.
        if (!TextUtils.isEmpty(project.getId()))
            cv.put(Project.ID, project.getId());
        cv.put(Project.NAME, project.getName());
        cv.put(Project.IMAGE, project.getImage());
        return cv;
    }

    private ContentValues getContentValuesFromImageProject(Image image) {
        ContentValues cv = new ContentValues();
        cv.put(ImageProject.PROJECTID, image.getProjId());
        cv.put(ImageProject.BUCKET, image.getBucket());
        if (!TextUtils.isEmpty(image.getId()))
            cv.put(ImageProject.ID, image.getId());
        cv.put(ImageProject.DATE, image.getDate());
        cv.put(ImageProject.PATH, image.getPath());
        // Stored as "true" or "false"; getImageModelFromCursor reads it back with
        // Boolean.parseBoolean, which turns any other text into false.
        cv.put(ImageProject.ISCLICKED, String.valueOf(image.isClicked()));
        return cv;
    }

    public long addUpdateProjectData(MyProject myProject) {
        long lKey = 0;
        ContentValues cv = getContentValuesFromProject(myProject);
        if (TextUtils.isEmpty(myProject.getId())) {
            // insert returns the new row id, or -1 if the insert fails.
            lKey = db.insert(Project.TABLE_NAME, null, cv);
        } else {
            // The update path returns 0 whatever happens; an id with no matching row changes
            // nothing and inserts nothing.
            db.update(Project.TABLE_NAME, cv, Project.ID + "=?", new String[]{myProject.getId()});
        }
        return lKey;
    }

    public long addUpdateImageProjectData(Image image) {
        long lKey = 0;
        ContentValues cv = getContentValuesFromImageProject(image);
        if (TextUtils.isEmpty(image.getId())) {
            lKey = db.insert(ImageProject.TABLE_NAME, null, cv);
        } else {
            db.update(ImageProject.TABLE_NAME, cv, ImageProject.ID + "=?", new String[]{image.getId()});
        }
        return lKey;
    }

    public void deleteProjectData(MyProject myProject) {
        // An empty or null id skips the delete, so an unsaved project is never matched.
        if (!TextUtils.isEmpty(myProject.getId()))
            db.delete(Project.TABLE_NAME, Project.ID + "=?", new String[]{myProject.getId()});
    }

    public void deleteProjectById(String id) {
        if (!TextUtils.isEmpty(id))
            db.delete(Project.TABLE_NAME, Project.ID + "=?", new String[]{id});
    }

    public void deleteImageProjectData(Image image) {
        if (!TextUtils.isEmpty(image.getId()))
            db.delete(ImageProject.TABLE_NAME, ImageProject.ID + "=?", new String[]{image.getId()});
    }

    public void deleteImageProjectById(String id) {
        if (!TextUtils.isEmpty(id))
            db.delete(ImageProject.TABLE_NAME, ImageProject.ID + "=?", new String[]{id});
    }

    public void deleteImageByProjectId(String id) {
        // Deletes every image row whose proj_id text equals the given id, so a whole project's
        // images go in one call.
        if (!TextUtils.isEmpty(id))
            db.delete(ImageProject.TABLE_NAME, ImageProject.PROJECTID + "=?", new String[]{id});
    }

    // Reads the single value returned by a count(*) query
    private int readCount(String query, String[] args) {
        Cursor cursor = db.rawQuery(query, args);
        // count(*) always yields one row; the moveToFirst guard still returns 0 if the cursor is
        // empty.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    public int projectCountById(String id) {
        String query = "SELECT count(*) FROM " + Project.TABLE_NAME + " WHERE " + Project.ID + "=?";
        // String.valueOf turns a null id into the text "null", which matches no row, so the count
        // is 0.
        return readCount(query, new String[]{String.valueOf(id)});
    }

    public int projectCount() {
        String query = "SELECT count(*) FROM " + Project.TABLE_NAME;
        return readCount(query, null);
    }

    public int imageProjectCountById(String id) {
        // Counts by the image row's own id, not by project, unlike getTotalImage.
        String query = "SELECT count(*) FROM " + ImageProject.TABLE_NAME + " WHERE " + ImageProject.ID + "=?";
        return readCount(query, new String[]{String.valueOf(id)});
    }

    public int imageProjectCount() {
        String query = "SELECT count(*) FROM " + ImageProject.TABLE_NAME;
        return readCount(query, null);
    }

    private MyProject getProjectModelFromCursor(Cursor cursor) {
        MyProject project = new MyProject();
        project.setId(cursor.getString(cursor.getColumnIndex(Project.ID)));
        project.setName(cursor.getString(cursor.getColumnIndex(Project.NAME)));
        project.setImage(cursor.getString(cursor.getColumnIndex(Project.IMAGE)));
        return project;
    }

    private Image getImageModelFromCursor(Cursor cursor) {
        Image image = new Image();
        image.setId(cursor.getString(cursor.getColumnIndex(ImageProject.ID)));
        image.setProjId(cursor.getString(cursor.getColumnIndex(ImageProject.PROJECTID)));
        image.setBucket(cursor.getString(cursor.getColumnIndex(ImageProject.BUCKET)));
        image.setDate(cursor.getString(cursor.getColumnIndex(ImageProject.DATE)));
        image.setPath(cursor.getString(cursor.getColumnIndex(ImageProject.PATH)));
        image.setClicked(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ImageProject.ISCLICKED))));
        return image;
    }

    public ArrayList<MyProject> getAllProject() {
        ArrayList<MyProject> projects = new ArrayList<>();
        // Descending proj_id puts the most recently inserted project first.
        String query = "SELECT * FROM " + Project.TABLE_NAME + " ORDER BY " + Project.ID + " DESC";
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            MyProject project = getProjectModelFromCursor(cursor);
            // Runs getTotalImage for every project, so a list of N projects costs N + 1 queries.
            project.setTotalImage(String.valueOf(getTotalImage(project.getId())));
            projects.add(project);
        }
        cursor.close();
        return projects;
    }
    public ArrayList<MyProject> getMainProject(int size) {
        ArrayList<MyProject> projects = new ArrayList<>();
        // size is placed straight into the LIMIT clause; size 3 returns the three highest ids, and
        // in SQLite a negative limit returns all rows.
        String query = "SELECT * FROM " + Project.TABLE_NAME + " ORDER BY " + Project.ID + " DESC LIMIT "+size;
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            MyProject project = getProjectModelFromCursor(cursor);
            project.setTotalImage(String.valueOf(getTotalImage(project.getId())));
            projects.add(project);
        }
        cursor.close();
        return projects;
    }

    public ArrayList<Image> getImageData(String id) {
        ArrayList<Image> images = new ArrayList<>();
        // The query has no ORDER BY, so callers get the rows in whatever order SQLite returns
        // them.
        String query = "select * from " + ImageProject.TABLE_NAME + " where "+ ImageProject.PROJECTID+ "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            images.add(getImageModelFromCursor(cursor));
        }
        cursor.close();
        return images;
    }

    public int getTotalImage(String id) {
        String query = "select * from " + ImageProject.TABLE_NAME + " where "+ ImageProject.PROJECTID+ "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        // Counts by fetching every matching row and taking the cursor's row count, rather than
        // using count(*).
        int totalImage= cursor.getCount();
        cursor.close();
        return totalImage;
    }

    public int lastProject() {
        String query = "SELECT * FROM " + Project.TABLE_NAME + " ORDER BY " + Project.ID + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        int last = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 0 of SELECT * is proj_id, the first column in the CREATE statement; the
                // value is cast from long to int, and an empty table returns 0.
                last = (int) cursor.getLong(0);
            }
            cursor.close();
        }
        return last;
    }

    public Boolean existsColumnInTable() {
        try {
            // LIMIT 0 fetches no rows, but the cursor still knows the column names, so
            // getColumnIndex returns -1 only when proj_id is absent.
            Cursor mCursor = db.rawQuery("SELECT * FROM " + Project.TABLE_NAME + " LIMIT 0", null);
            int index = mCursor.getColumnIndex(Project.ID);
            mCursor.close();
            if (index != -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception Exp) {
            Log.e("DATABASE", "... - existsColumnInTable");
            return false;
        }
    }
}
