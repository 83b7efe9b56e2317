// Stand-in for UML2's UMLImporter (org.eclipse.uml2.uml.ecore.importer is not served): only
// createResourceSet(), done with the served UML2 package.
package org.eclipse.uml2.uml.ecore.importer;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;

/**
 * Imports UML models.
 */
public class UMLImporter {

	/**
	 * A resource set that loads <code>.uml</code> (and <code>.uml2</code>) files. The UML
	 * libraries (<code>pathmap://UML_LIBRARIES/...</code>) are not available: a reference into
	 * them stays a proxy whose URI fragment names the element, e.g. <code>#String</code>.
	 */
	public ResourceSet createResourceSet() {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(UMLResource.FILE_EXTENSION, UMLResource.Factory.INSTANCE);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("uml2", UMLResource.Factory.INSTANCE);
		return resourceSet;
	}
}
