package de.belvonia.xgenerator.core.model.uml;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.uml2.uml.Model;

import de.belvonia.xgenerator.core.model.AdditionalOperation;
import de.belvonia.xgenerator.core.model.OclException;
import de.belvonia.xgenerator.core.model.OclProcessor;

/**
 * Creates OCL processors for UML models.
 */
public interface UmlOclProcessorFactory {

	/**
	 * @param model the UML model
	 * @param additionalOperations operations defined in OCL on the metaclasses, or null
	 * @param monitor a monitor to cancel the processing of a large model, or null
	 * @throws OclException if an additional operation does not compile
	 */
	OclProcessor createOclProcessor(Model model, List<AdditionalOperation> additionalOperations, IProgressMonitor monitor)
			throws OclException;
}
