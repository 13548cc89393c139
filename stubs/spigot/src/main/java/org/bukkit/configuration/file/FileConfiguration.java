// Stand-in for the Bukkit API of a Spigot server, which no registry serves.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML document whose values are read by dotted paths, such as "mysql.host". */
public class FileConfiguration {

    private final Map<?, ?> root;

    public FileConfiguration(InputStream in) {
        Map<?, ?> map = new Yaml().load(in);
        root = map == null ? Collections.emptyMap() : map;
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            // Every element is kept as its String.valueOf text here, where Bukkit's list keeps
            // only strings and primitive values.
            for (Object element : (List<?>) value) {
                list.add(String.valueOf(element));
            }
        }
        return list;
    }
}
