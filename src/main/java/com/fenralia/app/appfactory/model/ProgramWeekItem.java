package com.fenralia.app.appfactory.model;

import java.util.ArrayList;

/** One day of a station's programme guide: its date (yyyy-MM-dd), weekday, tab title and programmes. */
public class ProgramWeekItem {
    /**
     * The fields are public and also have accessors; both reach the same values.
     */
    public String date;
    public String week;
    public String title;
    /** Null until the day's guide has been fetched. */
    public ArrayList<ProgramListItem> programList;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getWeek() { return week; }
    public void setWeek(String week) { this.week = week; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public ArrayList<ProgramListItem> getProgramList() { return programList; }
    public void setProgramList(ArrayList<ProgramListItem> programList) { this.programList = programList; }
}
