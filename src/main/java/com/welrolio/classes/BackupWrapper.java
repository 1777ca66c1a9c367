package com.welrolio.classes;

import java.util.List;

/**
 * The backup file's content: the user's name and each position's flags.
 */
public class BackupWrapper {
    private String name;
    private List<Backup> backups;

    public BackupWrapper(String name, List<Backup> backups) {
        this.name = name;
        this.backups = backups;
    }

    public String getName() {
        return name;
    }

    public List<Backup> getBackups() {
        return backups;
    }
}
