/*
 * Extends the shared status and message with a ProjectForm that holds two lists of choice strings
 * offered for a new project.
 */
package com.zennonix.map.model;

import java.util.List;

/**
 * Response body of the project/form request: the choices for a new project.
 */
public class ProjectFormModel extends BaseModel {

    private ProjectForm data;

    public ProjectForm getData() {
        return data;
    }

    public void setData(ProjectForm data) {
        this.data = data;
    }

    /**
     * ProjectForm is a non-static inner class, so it can only be instantiated through an enclosing
     * ProjectFormModel; either list stays null until it is set.
     */
    public class ProjectForm {

        private List<String> voltage_level;//电压等级
        private List<String> design_phase;//设计阶段

        public List<String> getVoltage_level() {
            return voltage_level;
        }

        public void setVoltage_level(List<String> voltage_level) {
            this.voltage_level = voltage_level;
        }

        public List<String> getDesign_phase() {
            return design_phase;
        }

        public void setDesign_phase(List<String> design_phase) {
            this.design_phase = design_phase;
        }
    }
}
