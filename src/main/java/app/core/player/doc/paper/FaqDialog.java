package app.core.player.doc.paper;

/**
 * One study action of the classroom handout (PaperForClass): how long the user stayed on one
 * handout section (div) of a video, kept per div and reported in minutes. All values are strings,
 * as the report takes them.
 */
public class FaqDialog {
    public String cwareId;
    public String videoId;
    public String divId;
    public String userId;
    /**
     * Seconds spent on the div so far.
     */
    public String studyTime;
    public String recordTime;
    public String courseType;
}
