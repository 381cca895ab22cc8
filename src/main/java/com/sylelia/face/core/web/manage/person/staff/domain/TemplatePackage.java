/*
 * JAXB binding for a PS root element holding two repeated lists: tmp elements are read into
 * FaceTemplate objects and person_info elements into PersonInfo objects.
 */
package com.sylelia.face.core.web.manage.person.staff.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PS")
@XmlType(propOrder = { })
public class TemplatePackage {

    public TemplatePackage() {

    }

    public List<FaceTemplate> getFaceTemplate() {
        return faceTemplate;
    }

    public void setFaceTemplate(List<FaceTemplate> faceTemplate) {
        this.faceTemplate = faceTemplate;
    }

    // The fields sit after their accessors. This does not matter, because field access binds
    // through the annotations, not through declaration position.
    @XmlElement(name = "tmp")
    private List<FaceTemplate> faceTemplate;

    public List<PersonInfo> getPersonInfos() {
        return personInfos;
    }

    public void setPersonInfos(List<PersonInfo> personInfos) {
        this.personInfos = personInfos;
    }

    @XmlElement(name = "person_info")
    private List<PersonInfo> personInfos;
}
