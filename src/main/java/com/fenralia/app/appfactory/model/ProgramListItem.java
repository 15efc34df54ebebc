/*
 * A bean for one programme of a station's guide: names, text and epoch-millisecond times, links,
 * record and booking fields. One static rule classifies a programme against the device clock.
 * getItemState2 reads only start, end and the booking flag; the text dates, urls and record fields
 * are not used by it.
 */
package com.fenralia.app.appfactory.model;

/** One programme of a station's guide, from start to end (epoch ms), and the user's booking of it. */
public class ProgramListItem {
    /** Where a programme stands against now: over (replay), on air, to come, to come and booked. */
    public enum GuideItemState { LIVE, REPLAY, COMING_SOON, APPOINTMENTED }

    private long id;
    private String name;
    private String startDateTime;
    private String endDateTime;
    /**
     * start is an inclusive bound and end an exclusive one in getItemState2, both in epoch
     * milliseconds and separate from the text dates above.
     */
    private long start;
    private long end;
    private String relaName;
    private long relaId;
    private long sourceId;
    private int record;
    private String recordUrl;
    private String url;
    private String imageUrl;
    private boolean isAppointment;
    private long appointmentId;

    /** The state of the programme now; null for no programme. */
    public static GuideItemState getItemState2(ProgramListItem item) {
        if (item == null) return null;
        // The device clock is compared with end first and then start: now at or after end gives
        // REPLAY, otherwise now at or after start gives LIVE, otherwise the booking flag picks
        // APPOINTMENTED or COMING_SOON. With start 1000 and end 2000, now 2000 is REPLAY, 1500 is
        // LIVE and 999 is still to come. An item whose end was never set, and so is 0, is always
        // REPLAY.
        long now = System.currentTimeMillis();
        if (now >= item.end) return GuideItemState.REPLAY;
        if (now >= item.start) return GuideItemState.LIVE;
        return item.isAppointment ? GuideItemState.APPOINTMENTED : GuideItemState.COMING_SOON;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStartDateTime() { return startDateTime; }
    public void setStartDateTime(String startDateTime) { this.startDateTime = startDateTime; }
    public String getEndDateTime() { return endDateTime; }
    public void setEndDateTime(String endDateTime) { this.endDateTime = endDateTime; }
    public long getStart() { return start; }
    public void setStart(long start) { this.start = start; }
    public long getEnd() { return end; }
    public void setEnd(long end) { this.end = end; }
    public String getRelaName() { return relaName; }
    public void setRelaName(String relaName) { this.relaName = relaName; }
    public long getRelaId() { return relaId; }
    public void setRelaId(long relaId) { this.relaId = relaId; }
    public long getSourceId() { return sourceId; }
    public void setSourceId(long sourceId) { this.sourceId = sourceId; }
    public int getRecord() { return record; }
    public void setRecord(int record) { this.record = record; }
    public String getRecordUrl() { return recordUrl; }
    public void setRecordUrl(String recordUrl) { this.recordUrl = recordUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public boolean isAppointment() { return isAppointment; }
    public void setAppointment(boolean appointment) { isAppointment = appointment; }
    public long getAppointmentId() { return appointmentId; }
    public void setAppointmentId(long appointmentId) { this.appointmentId = appointmentId; }
}
