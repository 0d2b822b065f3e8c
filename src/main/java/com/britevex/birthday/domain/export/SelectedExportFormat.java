/*
 * Maps a list position to an export format: 0 to 4 give JSON, vCard 2.1, 3.0 and 4.0, and jCard in
 * that order.
 */
package com.britevex.birthday.domain.export;

import com.britevex.export.ExportTask;

/**
 * Convenience class to transform the selected format to the internal format.
 */
public class SelectedExportFormat {
    /**
     * Kept for any selection outside 0 to 4, so a selection of 7 still exports JSON.
     */
    ExportTask.ExportFormat result = ExportTask.ExportFormat.JSON;

    public SelectedExportFormat(int selection){
        switch (selection){
            case 0: result = ExportTask.ExportFormat.JSON;break;
            case 1: result = ExportTask.ExportFormat.VERSION_2_1;break;
            case 2: result = ExportTask.ExportFormat.VERSION_3_0;break;
            case 3: result = ExportTask.ExportFormat.VERSION_4_0;break;
            case 4: result = ExportTask.ExportFormat.JCARD;break;
        }
    }

    public ExportTask.ExportFormat getExportVersion(){
        return result;
    }
}
