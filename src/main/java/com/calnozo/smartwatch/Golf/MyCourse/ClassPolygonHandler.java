/*
 * Parses KML with SAX into a ClassPolygon, storing polygon coordinates per hole and per surface
 * type. Within each Placemark, the SimpleData values named GRIDCODE and Hole_Num or Hole are
 * stripped into tempGRIDCODE and tempHoleNum. When a coordinates element closes under a GRIDCODE
 * of 31, 6, 33, 34, 4 or 2, HandleCoordinates splits its text into lon and lat lists and appends
 * them to that hole, creating missing holes first. Those SimpleData values therefore have to come
 * before the geometry they describe. Name text becomes the course id, and getPolygon returns the
 * result once parsing ends.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ClassPolygonHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean in_kmltag = false;
	private boolean in_placemarktag = false;
	private boolean in_nametag = false;
	private boolean in_descriptiontag = false;
	private boolean in_geometrycollectiontag = false;
	private boolean in_linestringtag = false;
	private boolean in_pointtag = false;
	private boolean in_coordinatestag = false;
	private boolean in_simpleDeta_GRIDCODE = false;
	private boolean in_simpleDeta_ID = false;
	private boolean in_simpleDeta_HoleNum = false;
	private boolean in_Polygon = false;
	/**
	 * True once the current Polygon's first coordinates element has been handled; later
	 * coordinates text is ignored until the next Polygon start resets it.
	 */
	private boolean iscoordinatestag2 = false;

	/**
	 * startDocument replaces this, so read getPolygon after a parse ends and before the handler
	 * parses another document.
	 */
	private ClassPolygon cPolygon = new ClassPolygon();

	/**
	 * Collects the text of the current GRIDCODE or hole-number SimpleData, or of an accepted
	 * coordinates element; each such element start replaces it with a new buffer.
	 */
	private StringBuffer buffer;
	/**
	 * Stays set across Placemarks until the next GRIDCODE value replaces it; it decides which hole
	 * list a polygon goes to.
	 */
	private String tempGRIDCODE;
	private String tempHoleNum;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ClassPolygon getPolygon() {
		return this.cPolygon;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void startDocument() throws SAXException {
		// A fresh ClassPolygon lets one handler be reused for several documents.
		this.cPolygon = new ClassPolygon();
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("kml")) {
			this.in_kmltag = true;
		}else if (localName.equals("Placemark")) {
			this.in_placemarktag = true;
		}
		else if (localName.equals("name")) {
			this.in_nametag = true;
		}
		else if (localName.equals("description")) {
			// opening these tags keeps no state
		}
		else if (localName.equals("GeometryCollection")) {
		}
		else if (localName.equals("LineString")) {
		}
		else if (localName.equals("point")) {
		}
		else if (localName.equals("coordinates")) {
			
			// Only the six known codes open a buffer; any other value leaves in_coordinatestag
			// false, so characters drops this element's text. tempGRIDCODE must already be set by
			// an earlier SimpleData, or equals on null throws.
			if(tempGRIDCODE.equals("31")) {
				this.buffer = new StringBuffer();
				this.in_coordinatestag = true;
			}
			else if(tempGRIDCODE.equals("6")) {
				this.buffer = new StringBuffer();
				this.in_coordinatestag = true;
			}
			else if(tempGRIDCODE.equals("33")) {
				this.buffer = new StringBuffer();
				this.in_coordinatestag = true;
			}
			else if(tempGRIDCODE.equals("34")) {
				this.buffer = new StringBuffer();
				this.in_coordinatestag = true;
			}
			else if(tempGRIDCODE.equals("4")) {
				this.buffer = new StringBuffer();
				this.in_coordinatestag = true;
			}
			else if(tempGRIDCODE.equals("2")) {
				this.buffer = new StringBuffer();
				this.in_coordinatestag = true;
			}
			
		}
		else if (localName.equals("Polygon")) {
			
			// Clears the per-polygon flag so the first coordinates element inside this Polygon is
			// accepted.
			if(tempGRIDCODE.equals("31")) {
				this.iscoordinatestag2 = false;
				this.in_Polygon = true;
			}
			else if(tempGRIDCODE.equals("6")) {
				this.iscoordinatestag2 = false;
				this.in_Polygon = true;
			}
			else if(tempGRIDCODE.equals("33")) {
				this.iscoordinatestag2 = false;
				this.in_Polygon = true;
			}
			else if(tempGRIDCODE.equals("34")) {
				this.iscoordinatestag2 = false;
				this.in_Polygon = true;
			}
			else if(tempGRIDCODE.equals("4")) {
				this.iscoordinatestag2 = false;
				this.in_Polygon = true;
			}
			else if(tempGRIDCODE.equals("2")) {
				this.iscoordinatestag2 = false;
				this.in_Polygon = true;
			}
			
		}
		else if (localName.equals("SimpleData")) {
			// Each SimpleData needs a name attribute, since getValue returns null when it is
			// absent. Values named ID raise a flag but keep no text.
			if(atts.getValue("name").equals("GRIDCODE")) {
				this.buffer = new StringBuffer();
				this.in_simpleDeta_GRIDCODE = true;
			}
			else if(atts.getValue("name").equals("ID")) {
				this.in_simpleDeta_ID = true;
			}
			else if(atts.getValue("name").equals("Hole_Num") || atts.getValue("name").equals("Hole")) {
				this.buffer = new StringBuffer();
				this.in_simpleDeta_HoleNum = true;
			}
		}
	}

	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException {
		
		if (localName.equals("kml")) {
            this.in_kmltag = false;
        }else if (localName.equals("Placemark")) {
            this.in_placemarktag = false;
        }
        else if (localName.equals("name")) {
            this.in_nametag = false;
        }
        else if (localName.equals("description")) {
            this.in_descriptiontag = false;
        }
        else if (localName.equals("GeometryCollection")) {
            this.in_geometrycollectiontag = false;
        }
        else if (localName.equals("LineString")) {
            this.in_linestringtag = false;
        }
        else if (localName.equals("point")) {
            this.in_pointtag = false;
        }
        else if (localName.equals("coordinates")) {
            this.in_coordinatestag = false;
            
            // Parses only the first coordinates element after a Polygon start; later ones in the
            // same Polygon, such as extra rings, are skipped because the flag is now true.
            if(tempGRIDCODE.equals("31")) {
            	if(!this.iscoordinatestag2) {
            		HandleCoordinates(buffer.toString());
            		this.iscoordinatestag2 = true;
            	}
            }
            else if(tempGRIDCODE.equals("6")) {
            	if(!this.iscoordinatestag2) {
            		HandleCoordinates(buffer.toString());
            		this.iscoordinatestag2 = true;
            	}
            }
            else if(tempGRIDCODE.equals("33")) {
            	if(!this.iscoordinatestag2) {
            		HandleCoordinates(buffer.toString());
            		this.iscoordinatestag2 = true;
            	}
            }
            else if(tempGRIDCODE.equals("34")) {
            	if(!this.iscoordinatestag2) {
            		HandleCoordinates(buffer.toString());
            		this.iscoordinatestag2 = true;
            	}
            }
            else if(tempGRIDCODE.equals("4")) {
            	if(!this.iscoordinatestag2) {
            		HandleCoordinates(buffer.toString());
            		this.iscoordinatestag2 = true;
            	}
            }
            else if(tempGRIDCODE.equals("2")) {
            	if(!this.iscoordinatestag2) {
            		HandleCoordinates(buffer.toString());
            		this.iscoordinatestag2 = true;
            	}
            }
            
        }
        else if (localName.equals("Polygon")) {
        	this.in_Polygon = false;
        	
        	if(tempGRIDCODE.equals("31")) {
        	}
            else if(tempGRIDCODE.equals("6")) {
            }
            else if(tempGRIDCODE.equals("33")) {
            }
            else if(tempGRIDCODE.equals("34")) {
            }
            else if(tempGRIDCODE.equals("4")) {
            }
            else if(tempGRIDCODE.equals("2")) {
            }
        
        }
		else if (localName.equals("SimpleData")) {
			
			// The full buffered text replaces the single chunk that characters stored, then
			// newlines and spaces are removed, so "\n 3 \n" becomes "3".
			if(this.in_simpleDeta_HoleNum) {
            	tempHoleNum = buffer.toString();
            	tempHoleNum = tempHoleNum.replace("\n", "");
            	tempHoleNum = tempHoleNum.replace(" ", "");
        	}
            else if(this.in_simpleDeta_GRIDCODE) {
            	tempGRIDCODE = buffer.toString();
            	tempGRIDCODE = tempGRIDCODE.replace("\n", "");
            	tempGRIDCODE = tempGRIDCODE.replace(" ", "");
            }
			
			// All three flags are cleared so that later text is not added to the buffer.
			this.in_simpleDeta_GRIDCODE = false;
			this.in_simpleDeta_ID = false;
			this.in_simpleDeta_HoleNum = false;
		}
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char ch[], int start, int length) {
	    if(this.in_nametag){
	        // Each name element overwrites the id, so the last name in the document wins; if SAX
	        // delivers the text in several calls, only the last chunk is kept.
	        cPolygon.setCosId(new String(ch, start, length));
    	}
        else if(this.in_descriptiontag){
            
        }
    	else if(this.in_coordinatestag){
			if(!this.iscoordinatestag2) {
		    	this.buffer.append(ch, start, length);
			}
    	}
    	else if(this.in_simpleDeta_ID){
            
    	}
    	else if(this.in_simpleDeta_HoleNum){
    		this.buffer.append(ch, start, length);
    		// Holds only the current chunk; endElement replaces it with the whole buffered text.
    		this.tempHoleNum = new String(ch, start, length);
    	}
    	else if(this.in_simpleDeta_GRIDCODE){
    		this.buffer.append(ch, start, length);
    		this.tempGRIDCODE = new String(ch, start, length);
    	}

	}
	
	/**
	 * Appends one parsed polygon to the hole numbered tempHoleNum, in the list chosen by
	 * tempGRIDCODE. tempHoleNum must parse as a positive int; non-numeric text throws
	 * NumberFormatException.
	 */
	private void HandleCoordinates(String coordinates) {

		int aa =0;
		if(tempGRIDCODE.equals("34")) {
			aa++;
		}
		
		
		int oldHolenum = cPolygon.getArrayHole().size();
		// add empty holes until the current hole number exists
		if(Integer.parseInt(tempHoleNum) > oldHolenum)
		{
			// Holes are numbered by position, so hole n sits at index n-1. With 2 holes stored and
			// tempHoleNum "5", holes 3, 4 and 5 are added and index 4 is fetched; a number at or
			// below the count adds nothing.
			do {
			    ClassOneHoleForPolygon _oneHole = new ClassOneHoleForPolygon();
			    _oneHole.setHoleNum(++oldHolenum);
			    cPolygon.addOneHole(_oneHole);
			}while(Integer.parseInt(tempHoleNum) > oldHolenum);
		}
		
		// The hole is looked up by tempHoleNum; the padding above guarantees it exists.
		ClassOneHoleForPolygon _oneHole = cPolygon.getArrayHole().get(Integer.parseInt(tempHoleNum) - 1);
		
	    List<Double> _listPolygonLon = new ArrayList<Double>();
	    List<Double> _listPolygonLat = new ArrayList<Double>();

	    // Same "lon,lat lon,lat" format as ClassPolygon. Surrounding whitespace in the KML text is
	    // trimmed and tokens are split on any run of whitespace.
	    String[] strArray = coordinates.trim().split("\\s+");
	    // Example: " 1.5,2.5,0\n 3.5,4.5,0 " gives lon [1.5, 3.5] and lat [2.5, 4.5]; a third
	    // value such as altitude is ignored.
	    for (String str : strArray) {
	        str = str.replace("\n", "");
	        String[] strArray2 = str.split(",");
	        _listPolygonLon.add(Double.parseDouble(strArray2[0]));
	        _listPolygonLat.add(Double.parseDouble(strArray2[1]));
	    }

	    // Code 31 goes to green, 6 to green2, 33 to rough, 34 to fairway, 4 to bunker and 2 to
	    // water. Each call adds one more lon list and lat list, so several Placemarks with the
	    // same hole and code add up.
	    if(tempGRIDCODE.equals("31")) {
	    	_oneHole.addListGreenLon(_listPolygonLon);
            _oneHole.addListGreenLat(_listPolygonLat);
        }
        else if(tempGRIDCODE.equals("6")) {
        	_oneHole.addListGreen2Lon(_listPolygonLon);
            _oneHole.addListGreen2Lat(_listPolygonLat);
        }
        else if(tempGRIDCODE.equals("33")) {
        	_oneHole.addListRoughLon(_listPolygonLon);
            _oneHole.addListRoughLat(_listPolygonLat);
        }
        else if(tempGRIDCODE.equals("34")) {
        	_oneHole.addListFairwayLon(_listPolygonLon);
            _oneHole.addListFairwayLat(_listPolygonLat);
        }
        else if(tempGRIDCODE.equals("4")) {
        	_oneHole.addListBunkerLon(_listPolygonLon);
            _oneHole.addListBunkerLat(_listPolygonLat);
        }
        else if(tempGRIDCODE.equals("2")) {
        	_oneHole.addListWaterLon(_listPolygonLon);
            _oneHole.addListWaterLat(_listPolygonLat);
        }
	}
}
