/*
 * Holds one stored violation row: the check name, its detection, the violation level and an
 * epoch-millisecond timestamp, as rebuilt by Database.getViolations.
 */
package it.evtalix.godseye.model;

/**
 * Natural order compares only check names with String.compareTo, so sorting groups violations
 * alphabetically by check and two violations of the same check compare as equal whatever their
 * time or level.
 */
public class Violation implements Comparable<Violation>
{
    private String checktype;
    private Detection detection;
    private int VLs;
    private long timestamp;

    @Override
    public int compareTo(Violation o)
    {
        return this.getChecktype().compareTo(o.getChecktype());
    }

    public String getChecktype()
    {
        return checktype;
    }

    public Detection getDetection()
    {
        return detection;
    }

    public int getVLs()
    {
        return VLs;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setChecktype(String checktype)
    {
        this.checktype = checktype;
    }

    public void setDetection(Detection detection)
    {
        this.detection = detection;
    }

    public void setVLs(int VLs)
    {
        this.VLs = VLs;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public Violation(String checktype, Detection detection, int VLs, long timestamp)
    {
        this.checktype = checktype;
        this.detection = detection;
        this.VLs = VLs;
        this.timestamp = timestamp;
    }
}
