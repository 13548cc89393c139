/*
 * Keeps one PlayerData per player in a copy-on-write list, so AlertsHandler can iterate it while
 * entries are added or removed.
 */
package it.evtalix.godseye.data;

import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class DataManager {

    private CopyOnWriteArrayList<PlayerData> datas = new CopyOnWriteArrayList<>();

    public PlayerData getData(ProxiedPlayer player) {

        // Matching is by reference identity, and a player with no entry yields null.
        for(PlayerData playerData : datas)
            if(player == playerData.getPlayer())
                return playerData;

        return null;

    }

    public void addData(ProxiedPlayer player) {

        // Skips when an entry already exists, so repeated calls do not create a second record.
        if(datas.contains(getData(player))) { return; }

        datas.add(new PlayerData(player));

    }

    public void removeData(ProxiedPlayer player) {

        if(!datas.contains(getData(player))) { return; }

        datas.remove(getData(player));

    }

    public CopyOnWriteArrayList<PlayerData> getDatas() {
        return datas;
    }

    public void setDatas(CopyOnWriteArrayList<PlayerData> datas) {
        this.datas = datas;
    }
}
