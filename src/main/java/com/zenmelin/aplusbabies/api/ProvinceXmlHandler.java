/*
 * Builds a list of provinces, each with its city names, from a SAX parse of an XML document.
 * startElement opens a new ProvinceVo or remembers a city name. endElement files the city under
 * the current province and adds the province to the list. The result is only complete after the
 * parse ends and getProvinces is read.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Vo.ProvinceVo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProvinceXmlHandler extends DefaultHandler {
    private List<ProvinceVo> provinces = new ArrayList<>();
    ProvinceVo currentProvince = new ProvinceVo();
    private String currentCity;

    public List<ProvinceVo> getProvinces() {
        return provinces;
    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (qName.equals("province")){
            currentProvince = new ProvinceVo();
            // Takes the first attribute by position, whatever its name, as the province name; the
            // city branch below does the same for the city name.
            currentProvince.setName(atts.getValue(0));
            currentProvince.setCityList(new ArrayList<String>());
        }else if(qName.equals("city")){
            currentCity = atts.getValue(0);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("city")){
            currentProvince.getCityList().add(currentCity);
        }else if(qName.equals("province")){
            provinces.add(currentProvince);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

    }
}
