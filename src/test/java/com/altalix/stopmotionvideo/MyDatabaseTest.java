/*
 * Robolectric tests of MyDatabase. They cover insert versus update, chosen by whether the id is
 * empty, and the newest-first project lists with their per-project image counts. They also show
 * that deleting a project leaves its images in place until they are deleted by project id.
 */
package com.altalix.stopmotionvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altalix.stopmotionvideo.Database.MyDatabase;
import com.altalix.stopmotionvideo.objects.Image;
import com.altalix.stopmotionvideo.objects.MyProject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {
    private MyDatabase db;

    @Before
    public void setUp() {
        db = new MyDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts a project with an empty id, then adds the given number of images, each with an empty
     * id and linked to that project. Returns the project's new id as a string.
     */
    private String addProject(String name, int images) {
        MyProject project = new MyProject();
        project.setId("");
        project.setName(name);
        project.setImage("/frames/" + name + "0.png");
        // On insert, addUpdateProjectData returns the new row id: 1 for the first project. On
        // update it returns 0.
        String id = String.valueOf(db.addUpdateProjectData(project));
        for (int i = 0; i < images; i++) {
            Image image = new Image("01/08/2026", name + i + ".png", "/frames/" + name + i + ".png", "1920", "1080", "100");
            image.setId("");
            image.setProjId(id);
            db.addUpdateImageProjectData(image);
        }
        return id;
    }

    @Test
    public void anEmptyIdInsertsAndAnIdUpdates() {
        String id = addProject("Walk", 1);
        assertEquals(1, db.lastProject());
        assertEquals("1", id);

        MyProject renamed = new MyProject();
        renamed.setId(id);
        renamed.setName("Run");
        renamed.setImage("/frames/cover.png");
        // An existing id updates that row in place: the call returns 0, the count stays 1 and the
        // name changes.
        assertEquals(0, db.addUpdateProjectData(renamed));
        assertEquals(1, db.projectCount());
        assertEquals("Run", db.getAllProject().get(0).getName());

        Image frame = db.getImageData(id).get(0);
        frame.setClicked(true);
        // Images follow the same rule, and the clicked flag is stored.
        assertEquals(0, db.addUpdateImageProjectData(frame));
        assertEquals(1, db.imageProjectCount());
        assertTrue(db.getImageData(id).get(0).isClicked());
    }

    @Test
    public void projectsComeNewestFirstWithTheirOwnImageCounts() {
        // lastProject is 0 on an empty table and 3 after three inserts.
        assertEquals(0, db.lastProject());
        String walk = addProject("Walk", 2);
        String jump = addProject("Jump", 1);
        addProject("Spin", 0);

        ArrayList<MyProject> all = db.getAllProject();
        // Projects come newest first: Spin, Jump, Walk, with 0, 1 and 2 images.
        assertEquals("Spin", all.get(0).getName());
        assertEquals("0", all.get(0).getTotalImage());
        assertEquals("1", all.get(1).getTotalImage());
        assertEquals("2", all.get(2).getTotalImage());
        assertEquals(3, db.lastProject());
        assertEquals(2, db.getTotalImage(walk));

        // getMainProject(n) returns the newest n projects. With 0 it returns none, and with -1 it
        // returns all three, as with no limit.
        ArrayList<MyProject> newest = db.getMainProject(2);
        assertEquals(2, newest.size());
        assertEquals(jump, newest.get(1).getId());
        assertEquals(0, db.getMainProject(0).size());
        assertEquals(3, db.getMainProject(-1).size());
        assertTrue(db.existsColumnInTable());
    }

    @Test
    public void deletingAProjectLeavesItsImagesUntilTheyAreDeletedByProject() {
        String walk = addProject("Walk", 2);
        String jump = addProject("Jump", 1);

        // Deleting the project removes only its row. Its two images stay until
        // deleteImageByProjectId, which leaves the other project's image alone.
        db.deleteProjectById(walk);
        assertEquals(0, db.projectCountById(walk));
        assertEquals(2, db.getTotalImage(walk));

        db.deleteImageByProjectId(walk);
        assertEquals(0, db.getTotalImage(walk));
        assertEquals(1, db.getTotalImage(jump));

        Image left = db.getImageData(jump).get(0);
        // The image's own id finds exactly one row. Deleting it leaves the image table empty.
        assertEquals(1, db.imageProjectCountById(left.getId()));
        db.deleteImageProjectById(left.getId());
        assertEquals(0, db.imageProjectCount());
    }
}
