/*
 * Downloads a zip archive from baseUrl and handles each entry by its name. Entries ending in .xml
 * are read as a manifest that sets the display duration and lists image names in order. Every
 * other entry is decoded into a bitmap and placed in the landscape list, the portrait list or
 * both. loadArchive drives the flow: openArchive supplies the stream, addImage and parseXmlEntry
 * handle entries as they arrive, and assignImageIndices runs last. Because of that last step, the
 * lists follow the manifest order whether the manifest came before or after the images. The lists
 * are filled in place and never cleared, so a second loadArchive call appends a second set.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xml.sax.Attributes;

public class AdBundle {

    public final String baseUrl;
    /**
     * Image names in the order the manifest lists them; a name's position here becomes the sort
     * index of the matching image.
     */
    public final List<String> imageNames;
    public final List<AdImage> landscapeImages;
    public final List<AdImage> portraitImages;
    /**
     * Set from the manifest root's duration attribute; stays 0 if no manifest supplies one.
     */
    public int duration;

    public int getDuration() {
        return duration;
    }

    public AdBundle(String baseUrl) {
        this.baseUrl = baseUrl;

        imageNames = new ArrayList<String>();
        portraitImages = new ArrayList<AdImage>();
        landscapeImages = new ArrayList<AdImage>();
    }

    public List<AdImage> getLandscapeImages() {
        return landscapeImages;
    }

    public List<AdImage> getPortraitImages() {
        return portraitImages;
    }

    /**
     * Downloads the archive and extracts the images and manifests in it.
     *
     * @throws IOException Download issues
     */
    public void loadArchive() throws IOException {

        // Failures to open the connection arrive as RuntimeException from openArchive, not as the
        // declared IOException.
        InputStream is = openArchive();

        ZipInputStream adArchive = new ZipInputStream(new BufferedInputStream(is));
        try {
            ZipEntry ze;
            while ((ze = adArchive.getNextEntry()) != null) {

                // Each entry is buffered whole because addImage and parseXmlEntry take complete
                // byte arrays; read returns -1 at the end of the current entry, not of the whole
                // archive.
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;

                while ((count = adArchive.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                String filename = ze.getName();
                byte[] thumb = os.toByteArray();

                // Entries are split only by the .xml suffix, which is case-sensitive, so a name
                // ending in .XML is decoded as an image.
                if ((filename != null) && (!filename.endsWith(".xml")))
                    addImage(filename, thumb);

                if ((filename != null) && (filename.endsWith(".xml")))
                    parseXmlEntry(filename, thumb);

            }

        } finally {
            // close the archive
            adArchive.close();

            // order the images as listed in the manifest
            assignImageIndices();
        }
    }

    /**
     * Parses one manifest entry; any failure, including a non-numeric duration, is printed and not
     * rethrown, so the remaining archive entries are still processed.
     */
    public final void parseXmlEntry(String filename, byte[] body) {
        ByteArrayInputStream is = new ByteArrayInputStream(body);
        try {
            parseManifest(is, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers SAX listeners on an images root and its image children, then parses the stream as
     * UTF-8; parse errors are rethrown wrapped in RuntimeException, so the method either returns
     * true or throws.
     */
    public static boolean parseManifest(InputStream xmlstream, final AdBundle bundle) throws Exception {
        RootElement root = new RootElement("images");
        Element image = root.getChild("image");

        root.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                String duration = attributes.getValue("duration");
                String action = attributes.getValue("action");
                String actionType = attributes.getValue("action_type");
                String leaveApp = attributes.getValue("leaveApp");
                // Integer.valueOf throws NumberFormatException for non-numeric text, which aborts
                // the whole parse; Boolean.valueOf below yields true only for the text true,
                // ignoring case.
                if (duration != null)
                    bundle.setDuration(Integer.valueOf(duration));
                if (action != null)
                    bundle.setAction(action);
                if (actionType != null)
                    bundle.setActionType(actionType);
                if (leaveApp != null)
                    bundle.setLeaveApp(Boolean.valueOf(leaveApp));
            }
        });

        image.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                String name = attributes.getValue("name");
                // Names are appended in document order and duplicates are kept; indexOf later
                // matches only the first occurrence.
                if (name != null)
                    bundle.getImageNames().add(name);
            }
        });

        try {
            Xml.parse(xmlstream, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    public void setLeaveApp(boolean leaveApp) {

    }

    public void setActionType(String actionType) {

    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAction(String action) {

    }

    public List<String> getImageNames() {
        return imageNames;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public final InputStream openArchive() {
        try {

            // The file name is appended directly, so baseUrl must end with its path separator or
            // the name is joined onto the last path segment.
            URL adArchiveUrl = new URL(baseUrl + "ad.zip");
            URLConnection connection = adArchiveUrl.openConnection();
            return connection.getInputStream();

        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Gives each image the position of its manifest name after stripping the orientation marker,
     * then sorts both lists ascending by that position. Example: with manifest names a.png and
     * b.png, portrait b_p.png becomes b.png and gets index 1, while a name missing from the
     * manifest gets -1 and sorts first.
     */
    public final void assignImageIndices() {
        for (AdImage portraitImage : portraitImages) {
            String filename = portraitImage.getFilename();
            if (filename == null)
                continue;

            filename = filename.replace("_p.", ".");

            int index = imageNames.indexOf(filename);
            portraitImage.setIndex(index);
        }

        for (AdImage landscapeImage : landscapeImages) {
            String filename = landscapeImage.getFilename();
            if (filename == null)
                continue;

            filename = filename.replace("_l.", ".");

            int index = imageNames.indexOf(filename);
            landscapeImage.setIndex(index);
        }

        // Collections.sort is stable, so images with equal indices, such as several unlisted ones
        // at -1, keep their archive order.
        Comparator<AdImage> sortOrderComp = new Comparator<AdImage>() {
            @Override
            public int compare(AdImage lhs, AdImage rhs) {
                return Integer.compare(lhs.getIndex(), rhs.getIndex());
            }
        };

        Collections.sort(landscapeImages, sortOrderComp);
        Collections.sort(portraitImages, sortOrderComp);

    }

    public final AdImage addImage(String filename, byte[] rawImage) {
        AdImage adImage = new AdImage();
        adImage.setFilename(filename);
        // decodeByteArray returns null for bytes it cannot decode, so an image can end up holding
        // a null bitmap.
        adImage.setBitmap(BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length));

        // The landscape marker is checked first; a name with neither marker is shared by both
        // lists as the same object.
        if (filename.contains("_l.")) {
            landscapeImages.add(adImage);
        } else if (filename.contains("_p.")) {
            portraitImages.add(adImage);
        } else {
            landscapeImages.add(adImage);
            portraitImages.add(adImage);
        }

        return adImage;
    }
}
