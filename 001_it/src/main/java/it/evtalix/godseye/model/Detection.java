/*
 * Holds a name and orders detections by String.compareTo of their names; a null name throws there.
 */
package it.evtalix.godseye.model;

public class Detection implements Comparable<Detection>
{
    private String name;

    @Override
    public int compareTo(Detection o)
    {
        return this.getName().compareTo(o.getName());
    }

    public String getName()
    {
        return name;
    }

    public Detection(String name)
    {
        this.name = name;
    }
}
